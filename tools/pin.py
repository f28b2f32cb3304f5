#!/usr/bin/env python3
"""Pins every resource that src/main/res defines to the id R.java gives it.

Writes src/main/res/values/public.xml and ids.xml (the @+id names used in res/).
Run from the project root after adding or removing a resource.
"""
import os, re, sys

RES = "src/main/res"
rjava = open("src/main/java/com/weltarex/bus/hn/R.java", encoding="utf-8").read()
ids = {}
for block in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", rjava, re.S):
    if block.group(1) == "styleable":
        continue
    for name, value in re.findall(r"int (\w+)=(-?\d+);", block.group(2)):
        ids[(block.group(1), name)] = int(value)

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "string-array": "array", "integer-array": "array", "array": "array",
              "integer": "integer", "bool": "bool", "attr": "attr", "plurals": "plurals"}
defined, new_ids = set(), set()
for folder in sorted(os.listdir(RES)):
    kind = folder.split("-")[0]
    for fname in sorted(os.listdir(os.path.join(RES, folder))):
        path = os.path.join(RES, folder, fname)
        text = open(path, encoding="utf-8", errors="replace").read()
        new_ids.update(re.findall(r'"@\+id/(\w+)"', text))
        if kind != "values":
            defined.add((kind, fname.split(".")[0]))
        elif fname not in ("public.xml", "ids.xml"):
            for tag, name in re.findall(r'<([\w-]+)\s+name="([\w.]+)"', text):
                if tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[tag], name.replace(".", "_")))
            for typ, name in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', text):
                defined.add((typ, name))
            for name in re.findall(r'<item\s+name="(\w+)"\s+type="(\w+)"', text):
                defined.add((name[1], name[0]))
defined.update(("id", n) for n in new_ids)

missing = sorted(d for d in defined if d not in ids)
for typ, name in missing:
    print(f"warning: {typ}/{name} is not in R.java", file=sys.stderr)
with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(new_ids):
        out.write(f'    <item type="id" name="{name}"/>\n')
    out.write("</resources>\n")
with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for typ, name in sorted(d for d in defined if d in ids):
        out.write(f'    <public type="{typ}" name="{name}" id="0x{ids[(typ, name)]:08x}" />\n')
    out.write("</resources>\n")
sys.exit(1 if missing else 0)
